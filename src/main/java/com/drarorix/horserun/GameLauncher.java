/*
 * Defines a launcher class that inherits all behavior from GameActivity unchanged.
 */
package com.drarorix.horserun;

import com.drarorix.GameActivity;

public class  GameLauncher extends GameActivity{
	
};
