/*
 * Builds a WxGiftViewModel around a SavedStateHandle; the instance get and the static newInstance
 * both end in the same constructor call.
 */
package app.gift.svga;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import androidx.lifecycle.SavedStateHandle;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class WxGiftViewModel_Factory {
  public WxGiftViewModel get(SavedStateHandle savedStateHandle) {
    return newInstance(savedStateHandle);
  }

  /**
   * Each call returns a new factory, which holds no state of its own.
   */
  public static WxGiftViewModel_Factory create() {
    return new WxGiftViewModel_Factory();
  }

  public static WxGiftViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new WxGiftViewModel(savedStateHandle);
  }
}
