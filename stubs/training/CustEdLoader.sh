# Stand-in for the training environment's loader script (the real one comes with the course
# install). objdump Helper reads the toolchain version and install folder from the two lines below.
CustEd_VERSION=2023.1
CustEd_INSTALL=stubs/Xilinx
