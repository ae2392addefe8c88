/*
 * Lists the four protection types in the order L, S, I, G.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities

enum class ProtectionType {
    TYPE_L,
    TYPE_S,
    TYPE_I,
    TYPE_G
}
