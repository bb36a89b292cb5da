/* Stand-in for one of the device's system libraries that the renderer loads; it holds nothing. */
int phobic_system_library_stand_in;
