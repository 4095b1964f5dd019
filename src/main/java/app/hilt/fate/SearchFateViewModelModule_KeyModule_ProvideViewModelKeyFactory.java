/*
 * Supplies the string key that the module's KeyModule provides to Hilt's ViewModel key set,
 * through one shared factory instance.
 */
package app.hilt.fate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SearchFateViewModelModule_KeyModule_ProvideViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideViewModelKey();
  }

  /**
   * Returns the holder's single instance instead of a new factory; the factory keeps no state, so
   * one instance serves every caller.
   */
  public static SearchFateViewModelModule_KeyModule_ProvideViewModelKeyFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provideViewModelKey() {
    // checkNotNullFromProvides throws if the module's method returns null, so no null key reaches
    // the key set.
    return Preconditions.checkNotNullFromProvides(SearchFateViewModelModule.KeyModule.provideViewModelKey());
  }

  public static final class InstanceHolder {
    public static final SearchFateViewModelModule_KeyModule_ProvideViewModelKeyFactory INSTANCE = new SearchFateViewModelModule_KeyModule_ProvideViewModelKeyFactory();

    public static SearchFateViewModelModule_KeyModule_ProvideViewModelKeyFactory getInstance() {
      return INSTANCE;
    }
  }
}
