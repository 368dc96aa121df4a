package com.velmenex.mobile;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Loads XML documents from files or bundled assets. Failures are logged and returned as null
 * rather than thrown.
 */
public class AssetLoader {
    private final static String TAG = "AssetLoader";
    
    /**
     * Returns null when the asset cannot be opened; the caller must close the stream.
     */
    public static InputStream readFromAsset (String xmlFile, Context context) {
        InputStream input = null;
        try {            
            input = context.getResources().getAssets().open(xmlFile, AssetManager.ACCESS_UNKNOWN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }
    
    public static InputStream readFromFile (File file) {
        InputStream input = null;
        try {
            input = new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }
    
    // Factory with external entity resolution turned off where the parser supports it
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // Parser does not support these features
        }
        return dbf;
    }
    
    /**
     * Parse and configuration errors are logged and yield null. The stream is left open for the
     * caller.
     */
    public static Document getDomElement(InputStream  is) {
        Document doc = null;
        DocumentBuilderFactory dbf = newDocumentBuilderFactory();
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(is); 

        } catch (ParserConfigurationException e) {
            Log.e(TAG, e.getMessage());
            return null;
        } catch (SAXException e) {
            Log.e(TAG, e.getMessage());
            return null;
        } catch (IOException e) {
        	 Log.e(TAG, e.getMessage());
            return null;
        }
        return doc;
    }
    
          
    public static Document getDomElement(String xml){
        Document doc = null;
        DocumentBuilderFactory dbf = newDocumentBuilderFactory();
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            doc = db.parse(is); 

        } catch (ParserConfigurationException e) {
            Log.e(TAG, e.getMessage());
            return null;
        } catch (SAXException e) {
        	Log.e(TAG, e.getMessage());
                return null;
        } catch (IOException e) {
             Log.e(TAG, e.getMessage());
            return null;
        }
                // return DOM        
        return doc;
    }
    
    /**
     * Closes the stream after parsing, whether or not parsing succeeded.
     */
    public static Document loadXMLDocument(File file) {
    	InputStream in = readFromFile(file);
    	if (in == null) {
    		return null;
    	}
    	Document document = AssetLoader.getDomElement(in);
    	try {
    		in.close();
    	} catch (IOException e) {
    		Log.e(TAG, e.getMessage());
    	}
    	return document;
    }
    
    public static Document loadXMLDocument(String name, Context context) {
    	Pair<String, Document> result = loadXMLDocumentWithSource(name, context);
    	return result == null ? null: result.second;
    }
    
    /**
     * Looks in the external files directory, then the internal one. In each, the Test-prefixed
     * name comes before the plain one, e.g. Testconfig.xml before config.xml, and the first file
     * that parses wins. If none does, the bundled asset is used.
     */
    public static Pair<String, Document> loadXMLDocumentWithSource(String name, Context context) {
    	ArrayList<File> folders = new ArrayList<File>();
    	String[] files = {"Test" + name, name};
    	File dir = context.getExternalFilesDir(null);
    	if (dir != null) {
    		folders.add(dir);
    	}
    	dir = context.getFilesDir();
    	if (dir != null) {
    		folders.add(dir);
    	}
    	
    	if (folders.size() > 0) {
    		for (File folder : folders) {
    			for (String file : files) {
    				File f = new File(folder, file);
    				// A file that exists but fails to parse is skipped and the search continues.
    				if (f.exists() && f.isFile()) {
    					Log.i(TAG, "Loading " + f.getAbsolutePath());
    					Document document = AssetLoader.loadXMLDocument(f);
    					if (document != null) {
    						String source = "files";
    						if (file.equals(files[0])) {
    							source = "test";
    						}
    						return new Pair<String, Document>(source, document);
    					}
    				}
    			}
    		}
    	}
    	
    	InputStream in = AssetLoader.readFromAsset(name, context);
    	if (in == null) {
    		return null;
    	}
    	Log.i(TAG, "Loading asset " + name);
    	Document document = AssetLoader.getDomElement(in);
    	try {
    		in.close();
    	} catch (IOException e) {
    		Log.e(TAG, e.getMessage());
    	}
    	// The asset result is labelled "assets" even when parsing failed, so second may be null.
    	// The whole result is null only when the asset cannot be opened.
    	return new Pair<String, Document>("assets", document);
    }
}
