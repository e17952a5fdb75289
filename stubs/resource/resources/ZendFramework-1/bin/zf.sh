#!/bin/sh
# Stand-in for Zend Framework 1's zf: "zf create project NAME".
[ -e "$3/application" ] && { echo "zf: $3 holds a project already"; exit 1; }
for f in application/controllers application/models application/views/scripts library public tests; do
	mkdir -p "$3/$f" && echo "Created $3/$f"
done
cat > "$3/application/bootstrap.php" <<'PHP'
<?php
$front = Zend_Controller_Front::getInstance();
$front->setControllerDirectory('../application/controllers');
$front->dispatch();
PHP
echo "Created $3/application/bootstrap.php"
echo "Include path: $ZEND_TOOL_INCLUDE_PATH_PREPEND"
