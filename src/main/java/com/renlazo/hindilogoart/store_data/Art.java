/*
 * Saves a NameArtClass tree to a UTF-8 JSON file in the app's files folder, and loads it back from
 * a file path or an asset, mapping fields by reflection. saveNameArt runs toJSON, which walks
 * public fields recursively. Null fields are skipped, and float and object arrays become JSON
 * arrays. Numbers, booleans and strings are stored as they are, and any other object becomes a
 * nested JSON object. Both getNameArt overloads go through read, which buffers the whole stream
 * and hands it to fromJSON; that builds each object with its no-argument constructor and fills
 * only the keys present. Every public method catches any failure, logs it and returns null.
 */
package com.renlazo.hindilogoart.store_data;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * Writes and reads a NameArtClass as JSON. Every public field is stored under its own name; a
 * field the file lacks keeps its default (null for objects and arrays).
 */
public class Art {

    /** Writes the art to name.json in the app's files folder; returns its path, or null. */
    public static String saveNameArt(Context context, NameArtClass n, String name) {
        try {
            // An existing file of the same name is replaced, because FileOutputStream truncates
            // it.
            File file = new File(context.getFilesDir(), name + ".json");
            FileOutputStream out = new FileOutputStream(file);
            // The whole JSON text is built in memory before any byte is written.
            out.write(toJSON(n).toString().getBytes("UTF-8"));
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.d("DEBUG", "saveNameArt: " + e);
            return null;
        }
    }

    /**
     * Loads from a file path such as the one saveNameArt returns.
     */
    public static NameArtClass getNameArt(Context context, String path) {
        try {
            return read(new FileInputStream(path));
        } catch (Exception e) {
            Log.d("DEBUG", "getNameArt: " + e);
            return null;
        }
    }

    /**
     * Same result, but the path is resolved inside the app's assets through the AssetManager.
     */
    public static NameArtClass getNameArt(Context context, String path, AssetManager assets) {
        try {
            return read(assets.open(path));
        } catch (Exception e) {
            Log.d("DEBUG", "getNameArt: " + e);
            return null;
        }
    }

    /**
     * Reads the stream to its end first, because JSONObject needs the complete text; the stream is
     * closed here, not by the callers.
     */
    private static NameArtClass read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) > 0) {
            bytes.write(buf, 0, len);
        }
        in.close();
        // Decoding as UTF-8 matches the bytes saveNameArt wrote.
        return (NameArtClass) fromJSON(new JSONObject(bytes.toString("UTF-8")), NameArtClass.class);
    }

    /**
     * getFields returns only public fields, inherited ones included, and the order of keys in the
     * result is not fixed.
     */
    private static JSONObject toJSON(Object o) throws Exception {
        JSONObject json = new JSONObject();
        for (Field f : o.getClass().getFields()) {
            Object v = f.get(o);
            // Null fields are left out entirely. A null stickersAndTexts array is never written,
            // so it comes back null on load.
            if (v == null) {
                continue;
            }
            // Array.get boxes each float[] entry as a Float, which is stored as a number; entries
            // of an object array are converted recursively.
            if (v instanceof float[] || v instanceof Object[]) {
                JSONArray a = new JSONArray();
                for (int i = 0; i < Array.getLength(v); i++) {
                    Object e = Array.get(v, i);
                    a.put(e instanceof Float ? e : toJSON(e));
                }
                json.put(f.getName(), a);
            } else if (v instanceof Number || v instanceof Boolean || v instanceof String) {
                json.put(f.getName(), v);
            } else {
                // Nested objects such as ArtInfo or BgClass become JSON objects.
                json.put(f.getName(), toJSON(v));
            }
        }
        return json;
    }

    /**
     * c and every nested type need a public no-argument constructor; JSON keys that match no
     * public field are ignored.
     */
    private static Object fromJSON(JSONObject json, Class<?> c) throws Exception {
        Object o = c.newInstance();
        for (Field f : c.getFields()) {
            String k = f.getName();
            Class<?> t = f.getType();
            // A missing key leaves the field at its initial value, so FilterClass keeps id 1 and
            // vignette 1 when the file lacks them.
            if (!json.has(k)) {
                continue;
            }
            if (t == int.class) {
                f.setInt(o, json.getInt(k));
            } else if (t == float.class) {
                // getDouble returns a double, which is narrowed back to float.
                f.setFloat(o, (float) json.getDouble(k));
            } else if (t == boolean.class) {
                f.setBoolean(o, json.getBoolean(k));
            } else if (t == String.class) {
                f.set(o, json.getString(k));
            } else if (t.isArray()) {
                JSONArray a = json.getJSONArray(k);
                Class<?> e = t.getComponentType();
                Object arr = Array.newInstance(e, a.length());
                for (int i = 0; i < a.length(); i++) {
                    Array.set(arr, i, e == float.class ? (Object) (float) a.getDouble(i) : fromJSON(a.getJSONObject(i), e));
                }
                f.set(o, arr);
            } else {
                // Any other field type is read as a nested JSON object of that type.
                f.set(o, fromJSON(json.getJSONObject(k), t));
            }
        }
        return o;
    }
}
