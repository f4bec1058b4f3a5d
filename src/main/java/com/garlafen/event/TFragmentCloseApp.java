/*
 * The only state is a private string that nothing here assigns, so it stays null.
 */
package com.garlafen.event;

public class TFragmentCloseApp {

    private String type;

}
