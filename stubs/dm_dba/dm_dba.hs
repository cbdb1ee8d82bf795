<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- Stand-in for the help set installed with the database (DM_HOME/dm/dmDoc/dm_dba.jar). -->
<helpset version="2.0">
  <title>DM DBA Help (stand-in)</title>
  <maps>
    <homeID>intro</homeID>
    <mapref location="dm_dba.jhm"/>
  </maps>
</helpset>
