<?xml version="1.0"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/person">
    <xsl:value-of select="@name"/> lives in <xsl:value-of select="address/@city"/> and has <xsl:value-of select="count(phonelist/phone)"/> phones.
  </xsl:template>
</xsl:stylesheet>
