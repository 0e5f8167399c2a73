/*
 * Empty implementation of the method-less PickerValueListener interface, adding no behaviour.
 */
package android.widget;

final class NoOpPickerListener
implements PickerValueListener { }
