package binding;

/**
 * Ids of the data-binding variables the app's bindings name (the data-binding compiler's BR
 * class); _all stands for every property of an observable.
 */
public class BR {
  public static final int _all = 0;

  public static final int conversationInfo = 1;

  public static final int relationVM = 2;

  public static final int view = 3;

  public static final int viewModel = 4;
}
