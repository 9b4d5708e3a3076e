package talvatra;

/**
 * Callback for walking tool bar entries in order: one call per separator with its stretching flag,
 * and one per button with its id.
 */
interface Visitor
{
	void visitSeparator( boolean stretched );

	void visitButton( ActionKey buttonId );
}
