package com.velmenex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class AssetLoaderTest {
    private static void write(File f, String root) throws IOException {
        try (FileWriter w = new FileWriter(f)) {
            w.write("<" + root + "/>");
        }
    }

    @Test
    public void searchesTestFileThenFileThenAssets() throws IOException {
        Context ctx = RuntimeEnvironment.getApplication();
        assertNull(AssetLoader.loadXMLDocumentWithSource("Missing.xml", ctx));

        write(new File(ctx.getFilesDir(), "Cfg.xml"), "files");
        Pair<String, Document> found = AssetLoader.loadXMLDocumentWithSource("Cfg.xml", ctx);
        assertEquals("files", found.first);
        assertEquals("files", found.second.getDocumentElement().getTagName());

        write(new File(ctx.getFilesDir(), "TestCfg.xml"), "test");
        found = AssetLoader.loadXMLDocumentWithSource("Cfg.xml", ctx);
        assertEquals("test", found.first);
        assertEquals("test", found.second.getDocumentElement().getTagName());
    }
}
