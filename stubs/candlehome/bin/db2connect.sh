#!/bin/sh
# Stand-in for the DB2 server: db2connect.sh ADMINID DBNAME USERID PASSWORDFILE connects USERID to
# DBNAME when "USERID:DBNAME:password" (password = first line of PASSWORDFILE) is a line of db2users.
pw=$(head -n 1 "$4" 2>/dev/null) || exit 1
grep -qxF -- "$3:$2:$pw" "$(dirname "$0")/db2users" || exit 1
