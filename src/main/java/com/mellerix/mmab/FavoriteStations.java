/*
 * load must run before the static instance is used; it fills the set from favorite_stations.bin, a
 * run of 4-byte big-endian ints read until end of file. Each add or remove changes the in-memory
 * set first and then rewrites the whole file from it, so the file holds every code in the set's
 * iteration order.
 */
package com.mellerix.mmab;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The favourite stations by code, kept in memory and mirrored in a private file.
 */
public class FavoriteStations {

    /**
     * Raw set of boxed Integer codes; adding a code that is already present leaves the set
     * unchanged but still triggers a save.
     */
    private HashSet favorites = new HashSet();
    private Context context;
    public static FavoriteStations instance;

    public static void load(Context context) {       
        instance = new FavoriteStations(context);
    }

    private FavoriteStations(Context context) {
        this.context = context;
        FileInputStream fin = null;
        try {
            // A missing file, as before the first save, throws FileNotFoundException and leaves
            // the set empty; any other I/O error is rethrown unchecked.
            fin = context.openFileInput("favorite_stations.bin");
            DataInputStream din = new DataInputStream(fin);
            try {
                // Loops until readInt reaches end of stream; if the file length is not a multiple
                // of four, the trailing partial bytes are dropped here too.
                for(;;) {
                    int stationCode = din.readInt();
                    favorites.add(stationCode);
                }
            } catch(EOFException e) {
                // all stored favorites have been read
            }
        } catch (FileNotFoundException ex) {
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if(fin != null) {
                    fin.close();        
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }            
        }
        Log.i(getClass().getName(), "Read " + favorites.size() + " favorites");
    }

    /**
     * Synchronized on this instance so two saves cannot interleave; MODE_PRIVATE replaces the file
     * contents on each call.
     */
    private synchronized void save() {  
        FileOutputStream fout = null;
        try {
            try {
                fout = context.openFileOutput("favorite_stations.bin", Context.MODE_PRIVATE);
            } catch(NullPointerException e) {
                // The above raises a NullPointerException on emulators running 2.2
                Log.e(getClass().getName(), "Unable to write favorites. Are you " +
                    "maybe running in a 2.2 emulator? Known issue.");
            }
            DataOutputStream dout = new DataOutputStream(fout);
            // Each element is cast to Integer for writeInt, so the set must hold only Integer
            // codes, which add and the constructor both ensure.
            for(Object favorite : favorites) {
                dout.writeInt((Integer)favorite);
            }        
        
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if(fout != null) {
                    fout.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        
        }
    }

    /**
     * Callers get a read-only view that still reflects later add and remove calls.
     */
    public Set getAll() {
        return Collections.unmodifiableSet(favorites);
    }

    /**
     * The int autoboxes to Integer, matching the element type the constructor loads.
     */
    public void add(int stationCode) {
        favorites.add(stationCode);
        save();
    }

    public void remove(int stationCode) {  
        favorites.remove(stationCode);   
        save();      
    }

    public boolean contains(int stationCode) {  
        return favorites.contains(stationCode);
    }   
}
