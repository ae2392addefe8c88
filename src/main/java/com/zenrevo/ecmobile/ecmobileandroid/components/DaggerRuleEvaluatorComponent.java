/*
 * Gives access to RuleEvaluatorService through one RuleEvaluatorModule kept by the component. The
 * constructor is private, so builder and create are the only entry points. build uses the module
 * handed to ruleEvaluatorModule, or else makes a new one.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.RuleEvaluatorModule;
import com.zenrevo.ecmobile.ecmobileandroid.modules.RuleEvaluatorModule_GetRuleEvaluatorServiceFactory;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerRuleEvaluatorComponent implements RuleEvaluatorComponent {
  private final RuleEvaluatorModule ruleEvaluatorModule;

  // Keeps the builder's module reference; later calls on that builder leave this component
  // unchanged.
  private DaggerRuleEvaluatorComponent(RuleEvaluatorModule ruleEvaluatorModuleParam) {
    this.ruleEvaluatorModule = ruleEvaluatorModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static RuleEvaluatorComponent create() {
    return new Builder().build();
  }

  @Override
  public RuleEvaluatorService getRuleEvaluatorService() {
    // Delegates to the module's factory every time; the component stores no service of its own.
    return RuleEvaluatorModule_GetRuleEvaluatorServiceFactory.getRuleEvaluatorService(ruleEvaluatorModule);
  }

  public static final class Builder {
    private RuleEvaluatorModule ruleEvaluatorModule;

    private Builder() {
    }

    public Builder ruleEvaluatorModule(RuleEvaluatorModule ruleEvaluatorModule) {
      // Throws on null, so the builder field is either unset or holds a real module.
      this.ruleEvaluatorModule = Preconditions.checkNotNull(ruleEvaluatorModule);
      return this;
    }

    public RuleEvaluatorComponent build() {
      if (ruleEvaluatorModule == null) {
        this.ruleEvaluatorModule = new RuleEvaluatorModule();
      }
      return new DaggerRuleEvaluatorComponent(ruleEvaluatorModule);
    }
  }
}
