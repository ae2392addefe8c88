/*
 * Provides RuleEvaluatorService objects to Dagger by calling the no-argument constructor. One
 * shared factory object is returned by create().
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device;

import dagger.internal.Factory;

public final class RuleEvaluatorService_Factory implements Factory<RuleEvaluatorService> {
  @Override
  public RuleEvaluatorService get() {
    // Every call yields a newly constructed RuleEvaluatorService.
    return newInstance();
  }

  public static RuleEvaluatorService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RuleEvaluatorService newInstance() {
    return new RuleEvaluatorService();
  }

  /**
   * INSTANCE is created once, lazily, when the JVM first initializes this holder from create().
   */
  private static final class InstanceHolder {
    private static final RuleEvaluatorService_Factory INSTANCE = new RuleEvaluatorService_Factory();
  }
}
