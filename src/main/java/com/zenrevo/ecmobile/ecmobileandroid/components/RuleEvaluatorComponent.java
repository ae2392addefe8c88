/*
 * Dagger component supplying RuleEvaluatorService from RuleEvaluatorModule only; the build fails
 * unless that module or an injectable constructor binds the service.
 */
package com.zenrevo.ecmobile.ecmobileandroid.components;

import com.zenrevo.ecmobile.ecmobileandroid.modules.RuleEvaluatorModule;
import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {RuleEvaluatorModule.class})
public interface RuleEvaluatorComponent {
    RuleEvaluatorService getRuleEvaluatorService();
}
