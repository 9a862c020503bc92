package android.support.v4.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plain creator handing each call to its callbacks, with no class loader.
 */
final class b implements Parcelable.Creator
{
    private final c a;

    b(c callbacks)
    {
        a = callbacks;
    }

    @Override
    public final Object createFromParcel(Parcel source)
    {
        return a.a(source, null);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return a.a(size);
    }
}
