// Stand-ins for a data source and its key.
package d0

interface c_2

interface e_2
