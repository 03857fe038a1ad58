Procedure Hello() Export
EndProcedure
