package app.mine;

import com.welvidor.natives.ivp.mainpage.mine.MineViewModel;

import ax.e_2;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MineViewModelFactory implements e_2<MineViewModel> {
  @Override
  public MineViewModel get() {
    return newInstance();
  }

  public static MineViewModelFactory create() {
    return MineViewModelFactoryHolder.getInstance();
  }

  public static MineViewModel newInstance() {
    return new MineViewModel();
  }

  /**
   * The holder class delays creating INSTANCE until create() first touches it, and class
   * initialization makes that thread-safe.
   */
  public static final class MineViewModelFactoryHolder {
    public static final MineViewModelFactory INSTANCE = new MineViewModelFactory();

    public static MineViewModelFactory getInstance() {
      return INSTANCE;
    }
  }
}
