package app.gift.svga;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.viewmodel.SavedStateHolder;

/**
 * Dagger-generated factory. Each get or createInstance call builds a new WxGiftViewModel around
 * the given saved state.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelFactory {
  public WxGiftViewModel get(SavedStateHolder savedStateHandle) {
    return createInstance(savedStateHandle);
  }

  public static ViewModelFactory create() {
    return new ViewModelFactory();
  }

  public static WxGiftViewModel createInstance(SavedStateHolder savedStateHandle) {
    return new WxGiftViewModel(savedStateHandle);
  }
}
