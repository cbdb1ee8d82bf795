package com.dm.help;

/**
 * What HelpFocusManager and MenuItemHelpListener call on a help broker.
 */
public interface DmHelpBroker {
	public boolean showID(Object helpID);

	public boolean showDefaultHelpID();
}
