package android.support.v4.view.a;

import android.view.accessibility.AccessibilityRecord;

/**
 * Forwards to the real AccessibilityRecord for SDK 14; every method expects a record from a().
 */
class h extends j
{
    @Override
    public final Object a()
    {
        return AccessibilityRecord.obtain();
    }

    @Override
    public final void a(Object record, int index)
    {
        ((AccessibilityRecord)record).setFromIndex(index);
    }

    @Override
    public final void a(Object record, boolean scrollable)
    {
        ((AccessibilityRecord)record).setScrollable(scrollable);
    }

    @Override
    public final void b(Object record, int count)
    {
        ((AccessibilityRecord)record).setItemCount(count);
    }

    @Override
    public final void c(Object record, int index)
    {
        ((AccessibilityRecord)record).setToIndex(index);
    }
}
