package android.support.v4.b;

import android.os.Parcel;

/**
 * Creator callbacks that a(c) wraps: build one object from a parcel, or an array.
 */
public interface c
{
    Object a(Parcel source, ClassLoader loader);

    Object[] a(int size);
}
