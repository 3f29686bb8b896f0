/*
 * Ad event callbacks plus a query on whether the container may be closed.
 */
package com.ads;

public interface ContainerEventListener extends AdEventListener
{
	boolean isCloseable();
}
