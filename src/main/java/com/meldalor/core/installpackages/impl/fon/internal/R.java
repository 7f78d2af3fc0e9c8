package com.meldalor.core.installpackages.impl.fon.internal;

public final class R
{
	private R()
	{
	}
}
