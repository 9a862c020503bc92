package android.support.v4.b;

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

public class a {

    private HashSet c = new HashSet();
    private Context b;
    public static a a;

    /**
     * Replaces the shared instance, re-reading the favorites file each time it is called.
     */
    public static void a(Context context) {       
        a = new a(context);
    }

    /**
     * Loads favorites as a sequence of ints until end of file. A missing file leaves the set
     * empty; other read errors are rethrown unchecked.
     */
    private a(Context context) {
        this.b = context;
        FileInputStream fin = null;
        try {
            fin = context.openFileInput("favorite_stations.bin");
            DataInputStream din = new DataInputStream(fin);
            try {
                for(;;) {
                    int stationCode = din.readInt();
                    c.add(stationCode);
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
        Log.i(getClass().getName(), "Read " + c.size() + " favorites");
    }

    /**
     * Rewrites the whole file from the current set, so the file always mirrors memory after each
     * change. Synchronized so two writers cannot interleave.
     */
    private synchronized void b() {  
        FileOutputStream fout = null;
        try {
            try {
                fout = b.openFileOutput("favorite_stations.bin", Context.MODE_PRIVATE);
            } catch(NullPointerException e) {
                // The above raises a NullPointerException on emulators running 2.2
                Log.e(getClass().getName(), "Unable to write favorites. Are you " +
                    "maybe running in a 2.2 emulator? Known issue.");
            }
            DataOutputStream dout = new DataOutputStream(fout);
            for(Object favorite : c) {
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
     * Read-only view of the live set, so later adds and removes show through it.
     */
    public Set a() {
        return Collections.unmodifiableSet(c);
    }

    /**
     * Adding a code already present changes nothing, but the file is still rewritten.
     */
    public void a(int stationCode) {
        c.add(stationCode);
        b();
    }

    public void b(int stationCode) {  
        c.remove(stationCode);   
        b();      
    }

    public boolean c(int stationCode) {  
        return c.contains(stationCode);
    }   
}
