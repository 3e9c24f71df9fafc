/*
 * Assigns each bindable variable name a fixed integer id. Binding classes compare these ids in
 * setVariable and pass them to notifyPropertyChanged, as with data and notice.
 */
package com.vellatra.learn;

public class BR {
  /**
   * In the data binding library, zero is the id that means every property at once.
   */
  public static final int _all = 0;

  public static final int click = 1;

  public static final int clickListener = 2;

  public static final int data = 3;

  public static final int item = 4;

  public static final int listener = 5;

  public static final int main = 6;

  public static final int media = 7;

  public static final int message = 8;

  public static final int notice = 9;

  public static final int onClickListener = 10;

  public static final int page = 11;

  public static final int quest = 12;

  public static final int question = 13;

  public static final int read = 14;

  public static final int t = 15;

  public static final int topic = 16;

  public static final int user = 17;
}
