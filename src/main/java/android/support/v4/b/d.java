package android.support.v4.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class-loader creator handing each call to its callbacks.
 */
final class d implements Parcelable.ClassLoaderCreator
{
    private final c a;

    d(c callbacks)
    {
        a = callbacks;
    }

    @Override
    public final Object createFromParcel(Parcel source)
    {
        return a.a(source, null);
    }

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader loader)
    {
        return a.a(source, loader);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return a.a(size);
    }
}
