package com.zenrevo.ecmobile.ecmobileandroid.models.entities.net

/**
 * A marketplace licence as listed by MarketplaceService.getLiceses(); no caller reads a member yet.
 */
class MarketplaceLicense
