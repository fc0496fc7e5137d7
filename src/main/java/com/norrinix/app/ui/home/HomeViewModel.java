/*
 * A ViewModel subclass with no state or methods of its own.
 */
package com.norrinix.app.ui.home;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}
