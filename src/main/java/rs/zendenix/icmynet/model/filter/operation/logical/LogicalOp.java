package rs.zendenix.icmynet.model.filter.operation.logical;

/**
 * How a composite criterion joins its children: all of, any of, none of.
 */
public enum LogicalOp {
	AND, OR, NAND
}
