/*
 * Keeps a list of unique URL strings that can be saved to and loaded from an app-private file, and
 * exposes it as a dropdown adapter. read() must run before any other method, since it creates the
 * list. The file holds a version int, a count int, then that many modified-UTF-8 strings.
 */
package com.talnovo.stayinformed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class History {

    /**
     * Null until read() runs; addUrl, size and getArrayAdapter all assume it exists.
     */
    private ArrayList<String> list;
    private final static String FILENAME = "history.dat";
    private final static int VERSION = 1;
    private Context ctx;

    public History(Context ctx) {
        this.ctx = ctx;
    }

    public ArrayAdapter<String> getArrayAdapter() {
        // The adapter wraps the same list, so later addUrl calls show up after the adapter is
        // notified.
        return new ArrayAdapter<String>(ctx, android.R.layout.simple_dropdown_item_1line, list);
    }

    /**
     * contains() is a linear scan, so a duplicate URL is silently ignored.
     */
    public void addUrl(String url) {
        if (!list.contains(url)) {
            list.add(url);
        }
    }

    public int size() {
        return list.size();
    }

    public void read() {
        list = new ArrayList<String>();
        // If the file is missing or truncated, the IOException is swallowed and the list keeps
        // only the entries read so far, possibly none.
        try (DataInputStream dis = new DataInputStream(ctx.openFileInput(FILENAME))) {
            // file format version, not checked
            dis.readInt();
            for (int n = dis.readInt(); n > 0; n--) {
                list.add(dis.readUTF());
            }
        } catch (IOException e) {}
    }

    public void write() {
        // MODE_PRIVATE overwrites any earlier file, writing the same layout that read() expects.
        try (DataOutputStream dos = new DataOutputStream(ctx.openFileOutput(FILENAME, Context.MODE_PRIVATE))) {
            dos.writeInt(VERSION);
            dos.writeInt(list.size());
            for (String url : list) {
                dos.writeUTF(url);
            }
        } catch (IOException e) {}
    }
}
