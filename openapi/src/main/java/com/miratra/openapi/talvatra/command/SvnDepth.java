package com.miratra.openapi.talvatra.command;

/**
 * Fixed set of SVN depths. The private constructor limits instances to these constants, so
 * comparing with == is correct.
 */
public final class SvnDepth {

    public static final SvnDepth EMPTY = new SvnDepth( "empty" );
    public static final SvnDepth FILES = new SvnDepth( "files" );
    public static final SvnDepth IMMEDIATES = new SvnDepth( "immediates" );
    public static final SvnDepth INFINITY = new SvnDepth( "infinity" );

    private final String name;

    private SvnDepth( String name ) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
