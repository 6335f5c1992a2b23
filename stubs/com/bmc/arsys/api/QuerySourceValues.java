// Stand-in for the vendor API com.bmc.arsys.api (Remedy AR System Java API): the values of a query source (only declared by callers).
package com.bmc.arsys.api;

public class QuerySourceValues {
}
