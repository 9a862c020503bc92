package android.support.v4.view.a;

/**
 * The record implementation for SDK 16 and up; the record calls it makes are those of SDK 14.
 */
class k extends i
{
}
