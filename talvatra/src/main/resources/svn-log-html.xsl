<?xml version="1.0" encoding="UTF-8"?>
<!-- The log export as HTML: one table row per revision, with its changed paths when exported. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>
  <xsl:template match="/log">
    <html>
      <head><title>Log</title></head>
      <body>
        <table border="1" cellspacing="0" cellpadding="3">
          <tr><th>Revision</th><th>Author</th><th>Date</th><th>Message</th></tr>
          <xsl:apply-templates select="logentry"/>
        </table>
      </body>
    </html>
  </xsl:template>
  <xsl:template match="logentry">
    <tr valign="top">
      <td><xsl:value-of select="@revision"/></td>
      <td><xsl:value-of select="author"/></td>
      <td><xsl:value-of select="date"/></td>
      <td>
        <pre><xsl:value-of select="msg"/></pre>
        <xsl:if test="paths/path">
          <ul>
            <xsl:for-each select="paths/path">
              <li><xsl:value-of select="@action"/><xsl:text> </xsl:text><xsl:value-of select="."/></li>
            </xsl:for-each>
          </ul>
        </xsl:if>
      </td>
    </tr>
  </xsl:template>
</xsl:stylesheet>
