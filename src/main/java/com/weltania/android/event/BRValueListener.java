/*
 * One-method callback that receives a single value, such as a Boolean.
 */
package com.weltania.android.event;

public interface BRValueListener<T>
{
    void onValue(T value);
}
