/*
 * An empty type passed to onInit, onUpRole and onLogout; it carries nothing.
 */
package com.weltania.android.bean;

public class WeltaNiaState
{
}
