package android.support.v4.view.a;

/**
 * The record implementation for SDK 15; the record calls it makes are those of SDK 14.
 */
class i extends h
{
}
