/*
 * SVNKit content fetcher backed by a working file and a list of SvnProperty objects.
 * fetchFileContent streams the file to the given output. fileIsBinary judges binary content from
 * the mime-type property, and getProperty looks a property up by name in the same list. The list
 * is kept by reference, not copied.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.ISVNFileContentFetcher;
import org.tmatesoft.svn.core.internal.wc.SVNErrorManager;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.internal.wc.admin.SVNTranslator;
import org.tmatesoft.svn.util.SVNLogType;

class PropertyFileFetcher implements ISVNFileContentFetcher
{
  private final File file;
  private final List properties;

  public PropertyFileFetcher( File file, List properties )
  {
    this.file = file;
    this.properties = properties;
  }

  public void fetchFileContent( OutputStream out ) throws SVNException
  {
    InputStream in = SVNFileUtil.openFileForReading( file, SVNLogType.WC );
    try
    {
      SVNTranslator.copy( in, out );
    }
    catch ( IOException ex )
    {
      // An IOException during the copy is turned into an SVNException with IO_ERROR. The finally
      // block closes the input in every case.
      SVNErrorManager.error( SVNErrorMessage.create( SVNErrorCode.IO_ERROR ), SVNLogType.DEFAULT );
    }
    finally
    {
      SVNFileUtil.closeFile( in );
    }
  }

  public boolean fileIsBinary()
  {
    Iterator i = properties.iterator();
    for ( ; i.hasNext(); )
    {
      SvnProperty property = (SvnProperty) i.next();
      if ( SVNProperty.MIME_TYPE.equals( property.getName() ) )
      {
        // The first mime-type entry decides. If there is no such entry, the file counts as not
        // binary.
        return SVNProperty.isBinaryMimeType( property.getText() );
      }
    }

    return false;
  }

  public SVNPropertyValue getProperty( String name )
  {
    Iterator i = properties.iterator();
    for ( ; i.hasNext(); )
    {
      SvnProperty property = (SvnProperty) i.next();
      if ( CompareUtils.equalsNullSafe( (Object) name, (Object) property.getName() ) )
      {
        return SVNPropertyValue.create( property.getText() );
      }
    }

    // Returns null when no name matches.
    return null;
  }
}
