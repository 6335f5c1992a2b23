package eldevan.connector;

import eldevan.AbstractConnector;

/**
 * Declares no members, so all behavior comes from AbstractConnector.
 */
public class WorkDay extends AbstractConnector
{
}
