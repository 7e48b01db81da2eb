/*
 * Empty ViewModel subclass that declares no fields or methods.
 */
package com.jaldenia.frag;

import androidx.lifecycle.ViewModel;

public class DeliveredViewModel extends ViewModel {
}
