<?xml version="1.0" encoding="UTF-8"?>
<!-- The log export as plain text, in the layout of "svn log". -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:variable name="line" select="'------------------------------------------------------------------------&#10;'"/>
  <xsl:template match="/log">
    <xsl:value-of select="$line"/>
    <xsl:apply-templates select="logentry"/>
  </xsl:template>
  <xsl:template match="logentry">
    <xsl:text>r</xsl:text><xsl:value-of select="@revision"/>
    <xsl:text> | </xsl:text><xsl:value-of select="author"/>
    <xsl:text> | </xsl:text><xsl:value-of select="date"/>
    <xsl:text>&#10;</xsl:text>
    <xsl:if test="paths/path">
      <xsl:text>Changed paths:&#10;</xsl:text>
      <xsl:for-each select="paths/path">
        <xsl:text>   </xsl:text><xsl:value-of select="@action"/><xsl:text> </xsl:text><xsl:value-of select="."/>
        <xsl:text>&#10;</xsl:text>
      </xsl:for-each>
    </xsl:if>
    <xsl:text>&#10;</xsl:text>
    <xsl:value-of select="msg"/>
    <xsl:text>&#10;</xsl:text>
    <xsl:value-of select="$line"/>
  </xsl:template>
</xsl:stylesheet>
