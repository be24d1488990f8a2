/*
 * Declares an empty placeholder class with no members or behaviour.
 */
package com.meltedor.report.ui.arcore;

public class BearArFragment {


}
