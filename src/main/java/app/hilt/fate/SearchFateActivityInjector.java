/*
 * Entry point installed in the activity component; HiltSearchFateActivity casts its component to
 * this interface and calls inject to fill SearchFateActivity's fields.
 */
package app.hilt.fate;

import com.welvidor.natives.ivp.mainpage.fate.search.SearchFateActivity;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SearchFateActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SearchFateActivityInjector {
  void inject(SearchFateActivity arg0);
}
