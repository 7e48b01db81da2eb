/*
 * Empty ViewModel subclass that declares no fields or methods of its own.
 */
package com.jaldenia.frag;

import androidx.lifecycle.ViewModel;

public class NotificationViewModel extends ViewModel {
}
