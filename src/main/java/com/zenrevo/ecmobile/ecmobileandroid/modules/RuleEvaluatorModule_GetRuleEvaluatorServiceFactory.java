/*
 * Supplies Dagger with the RuleEvaluatorService that a RuleEvaluatorModule provides, asking the
 * module on each get() and refusing a null value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules;

import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RuleEvaluatorModule_GetRuleEvaluatorServiceFactory implements Factory<RuleEvaluatorService> {
  /**
   * Module given at construction; get() delegates to it.
   */
  private final RuleEvaluatorModule module;

  public RuleEvaluatorModule_GetRuleEvaluatorServiceFactory(RuleEvaluatorModule module) {
    this.module = module;
  }

  @Override
  public RuleEvaluatorService get() {
    return getRuleEvaluatorService(module);
  }

  public static RuleEvaluatorModule_GetRuleEvaluatorServiceFactory create(RuleEvaluatorModule module) {
    return new RuleEvaluatorModule_GetRuleEvaluatorServiceFactory(module);
  }

  public static RuleEvaluatorService getRuleEvaluatorService(RuleEvaluatorModule instance) {
    // checkNotNull passes the module's value through, or throws a NullPointerException with this
    // message when it is null.
    return Preconditions.checkNotNull(instance.getRuleEvaluatorService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
