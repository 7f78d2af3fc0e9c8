/*
 * Navigation command that asks the launcher registered under fragmentLauncherKey to start with the
 * given input.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class FragmentLaunchRequest<Input : Any>(
    val fragmentLauncherKey: String,
    val input: Input,
) : NavigationCommand
