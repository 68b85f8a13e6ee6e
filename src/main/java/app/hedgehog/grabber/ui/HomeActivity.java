/*
 * Inherits all behaviour from MainActivity unchanged and adds no members.
 */
package app.hedgehog.grabber.ui;

public final class HomeActivity extends MainActivity {
}
