package com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters

/** The tab pager adapter of models.entities, under the name the views import. */
typealias ViewPagerAdapter = com.zenrevo.ecmobile.ecmobileandroid.models.entities.ViewPagerAdapter
